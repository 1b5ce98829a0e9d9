#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aar (their classes
# into target/classes, their resources beside) and links the app's resources with theirs through aapt,
# which writes R for the app and for each library, and the resource file that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
list=$(ls "$t"/aar/*.aar | md5sum | cut -c1-32)
if [ "$(cat "$t/aar-res/.done" 2>/dev/null)" != "$list" ]; then
  rm -rf "$t"/aar-res/*
  for aar in "$t"/aar/*.aar; do
    d=$t/aar-res/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$t/classes"; fi
    done
    if [ -d "$d/res" ]; then
      # aapt 1 links against the API 29 framework: it lacks the short <id/> form, android:lStar and the
      # resources of API 30 and later, so those folders go (their base values stand)
      rm -rf "$d"/res/*-v3[0-9]*
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)" */>#<item name="\1" type="id"/>#g; /android:lStar/d' {} +
    fi
  done
  echo "$list" > "$t/aar-res/.done"
fi
res=() pkgs=()
for d in "$t"/aar-res/*/; do
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | cut -d'"' -f2) || true
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=fr.dalvetix.tv
PROPS
