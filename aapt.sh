#!/bin/sh
# Compile app + AAR resources with Debian's aapt 1, generate final-int R classes for the app
# and every library package, put the AARs' classes on the class path, and tell Robolectric
# where the resource apk is.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S="" P=""
for f in $T/aar/*.aar; do
  d=${f%.aar}
  rm -rf $d && unzip -q $f -d $d
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    # aapt 1 knows <item type="id" name=".."/> but not the <id name=".."/> shorthand
    find $d/res -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    S="$S -S $d/res"
  fi
  P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  # AAR classes.jar is not on Maven's class path: unpack it into target/classes
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes; fi
done
P=$(echo $P | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$P" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welverix.adadcalculatornew
PROPS
