#!/bin/bash
# Unpacks the AARs' classes (androidx.test's for the tests); aapt makes R and Robolectric's apk.
set -e
cd target
res=() pkgs=co.galrilor.android.plugin.movable
for f in dependency/*.aar; do
  d=${f%.aar}
  unzip -qo $f -d $d
  case $f in */androidx.*) out=test-classes ;; *) out=classes ;; esac
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
  [ ! -d $d/res ] || res+=(-S $d/res)
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p r
aapt package -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" --extra-packages $pkgs \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F movable.ap_
