#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,test}/*.aar
# into things javac and Robolectric can use:
#   * classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test AARs -> target/test-classes
#   * app res, stubs/res and every AAR's res -> one aapt run -> target/generated-sources/r/**/R.java
#     and target/resources.ap_
#   * target/test-classes/com/android/tools/test_config.properties for Robolectric
# Needs: bash, unzip, sed, aapt + android-framework-res (Debian). Run by exec-maven-plugin from ${basedir}.
set -euo pipefail
T=target
MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

rm -rf "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack_classes() { # $1 = dir of copied *.aar files, $2 = output class dir
  local a d j
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}/"
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
unpack_classes "$T/aar/main" "$T/classes"
unpack_classes "$T/aar/test" "$T/test-classes"

res_args=(-S src/main/res)
[ -d stubs/res ] && res_args+=(-S stubs/res)
pkgs=()
for d in "$T"/aar/main/*/; do
  [ -d "${d}res" ] && res_args+=(-S "${d}res")
  pkgs+=("$(manifest_package "${d}AndroidManifest.xml")")
done

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(manifest_package "$MANIFEST")
PROPS
