#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aar, puts their classes on the class path (target/classes), and has Debian's aapt
# make R.java for every package and the resource APK that Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
RES=(-S src/main/res)
PKGS=(oa.library com.sollenia.achievements com.sollenia.approval com.sollenia.calendar com.sollenia.contacts
      com.sollenia.daka com.sollenia.moment com.sollenia.notice com.sollenia.personnel com.sollenia.recruitment
      com.sollenia.referral com.sollenia.train com.sollenia.user com.sollenia.weekly com.sollenia.work com.sollenia.work.query
      com.sollenia.workbench)
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-x/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -q -o "$jar" -d "$T/classes" -x "META-INF/*" || [ $? -eq 11 ]; }
        done
    fi
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ -d "$dir/res" ] && PKGS+=("$pkg")
done
# AARs that only the tests use (Robolectric's androidx.test): their classes go to target/test-classes
mkdir -p "$T/test-classes"
for aar in "$T"/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$aar")" ] && continue
    if [ ! -f "$T/aar-x/test-$(basename "$aar")" ]; then
        unzip -q -o -p "$aar" classes.jar > "$T/aar-x/test-classes.jar"
        unzip -q -o "$T/aar-x/test-classes.jar" -d "$T/test-classes" -x "META-INF/*" || [ $? -eq 11 ]
        touch "$T/aar-x/test-$(basename "$aar")"
    fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
base=$(pwd)
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.sollenia.oa
PROPS
