#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, links the app's resources with theirs by aapt
# (R and target/android/resources.ap_) and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
res=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ $scope = main ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p "$T/generated-sources/aapt" "$T/android/assets" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/android/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/android/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=loan.kmmob.com.loan2
PROPS
