#!/usr/bin/env bash
# Lays out the compiled set as links under <target>/src-set, the source folder that kotlinc and
# javac compile. Each entry is a folder or a file under src/main/java; an entry that starts with
# "-" keeps that folder or file out.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
SRC=$ROOT/src/main/java
OUT=$T/src-set
rm -rf "$OUT"
mkdir -p "$OUT"
includes=()
excludes=()
for entry in $2; do
    case "$entry" in
        -*) excludes+=("${entry#-}") ;;
        *) includes+=("$entry") ;;
    esac
done
for entry in "${includes[@]}"; do
    [ -e "$SRC/$entry" ] || { echo "sources.sh: no such file or folder: $entry" >&2; exit 1; }
    (cd "$SRC" && find "$entry" -type f \( -name '*.java' -o -name '*.kt' \))
done | sort -u | while read -r file; do
    for ex in "${excludes[@]+"${excludes[@]}"}"; do
        case "$file" in "$ex"|"$ex"/*) continue 2 ;; esac
    done
    mkdir -p "$OUT/$(dirname "$file")"
    ln -s "$SRC/$file" "$OUT/$file"
done
