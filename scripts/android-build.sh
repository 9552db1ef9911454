#!/usr/bin/env bash
# The Android part of the build, for Maven (pom.xml): unpacks each AAR, puts its classes with the compiled ones,
# and links the app's resources with the AARs' by Debian's aapt into R.java (the app's and every library's
# package) and the resources apk that Robolectric reads.
# Usage: android-build.sh CLASSES_DIR AAR_DIR GEN_DIR OUT_APK
set -euo pipefail
classes=$1 aars=$2 gen=$3 out=$4
res=(-S src/main/res) pkgs=()
mkdir -p "$classes" "$gen" src/main/assets
for f in "$aars"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes"; done
    # aapt v1 knows ids only as <item type="id">
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out" \
  --custom-package com.zalterix.guesong --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
