#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (classes into target/classes, res/ kept
# for aapt) and target/aar-test (classes into target/test-classes), then compiles src/main/res with Debian's
# aapt into R (target/generated-sources/r) and the resources file Robolectric reads (target/android/resources.ap_).
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/android
res=(-S src/main/res)
pkgs=com.ralnolio.yjkapp:com.netease.nim.avchatkit
unpack() { # aar, classes dir
  local d=${1%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
}
for a in $t/aar/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar-test/*.aar; do unpack "$a" $t/test-classes; done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --rename-manifest-package com.ralnolio.yjkapp \
  -J $t/generated-sources/r --extra-packages "$pkgs" \
  -F $t/android/resources.ap_
# aapt writes a Manifest class for the permissions; the tree has its own com.ralnolio.familyhealth.Manifest
rm -f $t/generated-sources/r/com/ralnolio/familyhealth/Manifest.java
