#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): puts the AndroidX AARs' classes in the build,
# compiles src/main/res with their res folders through Debian's aapt, writes R and the resource apk,
# and tells Robolectric where the manifest and that apk are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res); pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$T/aars/$name
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  # Robolectric's own AARs (androidx.test) belong to the tests
  if [ "$name" = monitor ] || [ "$name" = espresso-idling-resource ]; then unzip -qo "$d/classes.jar" -d "$T/test-classes"; continue; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.cardview.R is part of the app's sources (its ids are pinned in values/public.xml)
  [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talmelia.pensionlibya.mypension
PROPS
