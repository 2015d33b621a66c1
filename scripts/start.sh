#!/usr/bin/env bash
# The app's start: builds it and, under Robolectric with native graphics, launches it as the
# launcher would and follows its screens (src/test/java/com/obdafen/estate/StartApp.java), printing
# each activity started and saving a picture of each screen under target/screens.
# Usage: scripts/start.sh [USER PASSWORD]   (the stand-in backend's user: A1001 Estate@2024)
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -q test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false \
    -Dstart.user="${1:-}" -Dstart.password="${2:-}"
