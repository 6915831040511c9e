#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs onto the class path, makes the ExifTool assets
# and the tag catalogue, links the resources with Debian's aapt (R classes + resources.ap_) and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/assets $T/test-classes/com/android/tools
pkgs=()
resargs=()
for a in $T/aars/*.aar; do
  [ -e "$a" ] || continue
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d $T/classes -x "META-INF/MANIFEST.MF" 2>/dev/null || [ $? = 11 ]; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d $T/classes -x "META-INF/MANIFEST.MF" 2>/dev/null || [ $? = 11 ]; }; done
    if [ -d "$d/res" ]; then python3 build/fixres.py "$d/res"; fi
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then pkgs+=("$p"); resargs+=(-S "$d/res"); fi
done
rm -rf $T/assets && mkdir -p $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
python3 build/make_assets.py $T/assets
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_ -A $T/assets
R=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.norrito.free\nandroid_merged_assets=%s\n' \
  "$R/$T/resources.ap_" "$R/src/main/AndroidManifest.xml" "$R/$T/assets" > $T/test-classes/com/android/tools/test_config.properties
