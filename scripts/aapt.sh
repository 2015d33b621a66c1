#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and links the resources with Debian's aapt:
# R.java for the app's package and, with the same ids, for each package whose R the code imports
# and for each AAR's package; the resource file and the test_config.properties that Robolectric
# reads in its default (binary) resource mode.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.obdafen.estate
# The packages whose R the project's code imports.
R_PACKAGES=com.obdafen.commonlib:com.obdafen.estate.module_ezsdk:com.dornemex.re.housekeeper:com.obdafen.qcloudsdk:com.obdafen.cloudtalkpage:com.obdafen.cloudtalk:com.obdafen.login_module:com.obdafen.visitor_module:com.obdafen.warning_module:com.obdafen.patrol_module:com.obdafen.module_renovation:com.obdafen.decoration_module:com.obdafen.eventmanager_module:com.obdafen.safetyevent_module:com.obdafen.module_property_report:com.obdafen.soft_intercom_module:com.obdafen.household_management_module:com.obdafen.record_lib:com.bigkoo.pickerview

mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

for file in "$T"/aar-files/*.aar; do
    dir="$T/aar/$(basename "$file" .aar)"
    [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done

res_args=(-S "$ROOT/src/main/res")
packages=$R_PACKAGES
for aar in "$T"/aar/*/; do
    if [ ! -f "$aar/.unzipped" ]; then
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            # unzip exits 1 (a warning) for an empty classes.jar, as in AARs that ship their classes in libs/
            [ -f "$jar" ] && { unzip -qo "$jar" -d "$T/classes" || [ $? -eq 1 ]; }
        done
        touch "$aar/.unzipped"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
    fi
    if [ -f "$aar/AndroidManifest.xml" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done

asset_args=()
[ -d "$ROOT/src/main/assets" ] && asset_args=(-A "$ROOT/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    "${res_args[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK" \
    --custom-package "$APP_PACKAGE" --extra-packages "$packages" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"

# R2 (what ButterKnife's Gradle plugin makes for library modules, for constant ids in annotations):
# a copy of R under the name R2, for each package whose code uses R2.
R2_PACKAGES="com.obdafen.visitor_module com.obdafen.patrol_module com.obdafen.decoration_module"
for pkg in $R2_PACKAGES; do
    dir="$T/generated-sources/r/${pkg//.//}"
    sed 's/^public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
