#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): puts the AARs' classes on the class path,
# compiles the app's and the AARs' resources with Debian's aapt into R classes and a resource
# apk (with the offline pages as assets), and tells Robolectric where they are.
set -euo pipefail
framework_res="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
work="$target/aar-unpacked"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Unzips an AAR's classes.jar and libs/*.jar into the given class folder.
unpack_classes() {
    local aar="$1" dir="$2" out="$3"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    rm -f "$out/META-INF/MANIFEST.MF" "$out/module-info.class"
}

res_args=(-S "$base/src/main/res")
packages=com.evtaren.app.commons
for aar in "$target"/aars/*.aar; do
    dir="$work/$(basename "$aar" .aar)"
    unpack_classes "$aar" "$dir" "$target/classes"
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither API 31's android:lStar nor aapt2's <id name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
            -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack_classes "$aar" "$work/test-$(basename "$aar" .aar)" "$target/test-classes"
done

aapt package -f --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework_res" "${res_args[@]}" -A "$base/stubs/assets" \
    --custom-package com.evtaren.app.uklottery --extra-packages "$packages" \
    -m -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evtaren.app.uklottery
PROPS
