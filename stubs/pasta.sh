#!/usr/bin/env bash
# Substituto de teste: monta uma pasta de instalador do sistema 1 (Patrimônio) a partir de stubs/,
# com Instalador.jar (de target/, depois de mvn package), Patrimonio.exe, Patrimonio.zip e UsrMy.zip.
# Uso: bash stubs/pasta.sh <pasta>
set -e
raiz=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$1"
mkdir -p "$1"
cd "$1"
cp "$raiz/target/Instalador.jar" "$raiz/stubs/Patrimonio.exe" .
# jar cfM grava cada pasta antes do seu conteúdo, como CZip.getZip precisa.
jar cfM Patrimonio.zip -C "$raiz/stubs/Patrimonio" .
jar cfM UsrMy.zip -C "$raiz/stubs/UsrMy" .
