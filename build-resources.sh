#!/usr/bin/env bash
# Unpacks each AAR copied to target/aar (its classes into target/classes), then runs aapt over the
# app's resources and those of the AARs: R classes into target/generated-sources/r and the resource
# APK that Robolectric loads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
aars=target/aar
mkdir -p target/classes target/generated-sources/r
res_args=()
packages=com.ixtaro.lib_base
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # androidx.test monitor is for the tests alone (surefire adds its jar)
        [ -f "$dir/classes.jar" ] && [[ "$dir" != */monitor-* ]] && unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$packages"
