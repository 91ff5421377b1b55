#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (androidx.test's into the test classes, the rest into
# the plugin's), then has aapt make R for the plugin and each AAR, and the resource apk for Robolectric.
set -e
cd target
res=() pkgs=co.galrilor.android.plugin.movable
for f in aar/*.aar; do
  d=${f%.aar}
  unzip -qo "$f" -d "$d"
  case $f in aar/androidx.*) out=test-classes ;; *) out=classes ;; esac
  mkdir -p $out
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
  [ ! -d $d/res ] || res+=(-S $d/res)
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --extra-packages $pkgs -I /usr/share/android-framework-res/framework-res.apk -J r -F movable.ap_
