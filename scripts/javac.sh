#!/usr/bin/env bash
# The javac that maven-compiler-plugin forks (pom: maven.compiler.executable). For the main
# classes it adds, as class names to process, the Kotlin classes that carry ARouter's @Route,
# which sources.sh lists in <target>/kotlin-routes.txt: kotlinc has compiled them already, and
# javac's annotation processing of them writes their routes into the same route groups as the
# Java classes' routes.
set -euo pipefail
out=""
for arg in "$@"; do
    case "$arg" in
        @*) out=$(grep -A1 -x '"-d"' "${arg#@}" | tail -1 | tr -d '"') ;;
    esac
done
routes="$(dirname "$out")/kotlin-routes.txt"
extra=()
if [ "$(basename "$out")" = classes ] && [ -s "$routes" ]; then
    mapfile -t extra < "$routes"
fi
exec javac "$@" "${extra[@]+"${extra[@]}"}"
