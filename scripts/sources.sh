#!/usr/bin/env bash
# Lays out the compiled set as links under <target>/src-set, the source folder that kotlinc and
# javac compile. Each entry is a folder or a file under src/main/java; an entry that starts with
# "-" keeps that folder or file out; an entry may also name a test file under src/test/java. The stand-ins under stubs/ join it, all but the Kotlin synthetic
# view properties (stubs/kotlinx/android/synthetic/main/<layout>.kt), which join only when a file of
# the set imports their layout, since they name the project's view classes. The tests under src/test/java that lie in a folder of the set
# (and testsupport/, which all tests share) are laid out the same way under <target>/test-src-set.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
includes=()
excludes=()
for entry in $2; do
    case "$entry" in
        -*) excludes+=("${entry#-}") ;;
        *) includes+=("$entry") ;;
    esac
done

# link <source root> <out folder> <entries...>: links each .java/.kt file under the entries
link() {
    local src=$1 out=$2
    shift 2
    rm -rf "$out"
    mkdir -p "$out"
    for entry in "$@"; do
        if [ -e "$src/$entry" ]; then
            (cd "$src" && find "$entry" -type f \( -name '*.java' -o -name '*.kt' \))
        fi
    done | sort -u | while read -r file; do
        for ex in "${excludes[@]+"${excludes[@]}"}"; do
            case "$file" in "$ex"|"$ex"/*) continue 2 ;; esac
        done
        mkdir -p "$out/$(dirname "$file")"
        ln -s "$src/$file" "$out/$file"
    done
}

for entry in "${includes[@]}"; do
    [ -e "$ROOT/src/main/java/$entry" ] || [ -e "$ROOT/src/test/java/$entry" ] \
        || { echo "sources.sh: no such file or folder: $entry" >&2; exit 1; }
done
link "$ROOT/src/main/java" "$T/src-set" "${includes[@]}"
SYNTHETIC=kotlinx/android/synthetic/main
(cd "$ROOT/stubs" && find . -type f \( -name '*.java' -o -name '*.kt' \) -not -path "./$SYNTHETIC/*") | while read -r file; do
    mkdir -p "$T/src-set/$(dirname "$file")"
    ln -s "$ROOT/stubs/$file" "$T/src-set/$file"
done
{ grep -RhoE "^import ${SYNTHETIC//\//\\.}\.[a-z0-9_]+" "$T/src-set" --include=*.kt || true; } | sort -u | while read -r _ name; do
    file=$(echo "$name" | tr . /).kt
    if [ -f "$ROOT/stubs/$file" ]; then
        mkdir -p "$T/src-set/$(dirname "$file")"
        ln -s "$ROOT/stubs/$file" "$T/src-set/$file"
    fi
done
folders=(testsupport)
for entry in "${includes[@]}"; do
    if [ -d "$ROOT/src/main/java/$entry" ] || [ -f "$ROOT/src/test/java/$entry" ]; then folders+=("$entry"); fi
done
link "$ROOT/src/test/java" "$T/test-src-set" "${folders[@]}"

# The Kotlin classes of the set that carry @Route, by full name, for scripts/javac.sh.
find "$T/src-set" -name '*.kt' | while read -r file; do
    grep -q '@Route(' "$file" || continue
    pkg=$(sed -n 's/^package[[:space:]]\+\([A-Za-z0-9_.]*\).*/\1/p' "$file" | head -1)
    sed -n '/@Route(/,/class[[:space:]]/p' "$file" | sed -n 's/.*class[[:space:]]\+\([A-Za-z0-9_]*\).*/\1/p' \
        | sed "s/^/${pkg:+$pkg.}/"
done > "$T/kotlin-routes.txt"
