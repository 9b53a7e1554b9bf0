#!/bin/sh
# Run by the build after Maven copies the AARs to target/dependency: puts each AAR's classes on the
# class path (target/classes) and has Debian's aapt make R and the resource package Robolectric reads.
set -e
cd target
mkdir -p aar classes generated-sources/r
res= packages=
for aar in dependency/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res/values" ]; then
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --extra-packages "${packages#:}" \
  -J generated-sources/r -F zenvelin_app.ap_
