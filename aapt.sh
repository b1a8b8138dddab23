#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR that maven-dependency-plugin copied into
# target/aar, puts its classes.jar on the class paths (target/classes), and runs aapt over the app's
# res and every AAR's res: belravan.taojinke.R, the libraries' R classes with matching ids, and the
# resource package and test_config.properties that Robolectric reads.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools src/main/assets
res=()
pkgs=()
for f in $(find $t/aar -name '*.aar' | sort); do
    aar=${f%.aar}
    [ -d $aar ] || unzip -q $f -d $aar
    if [ -f $aar/classes.jar ]; then unzip -o -q $aar/classes.jar -x 'META-INF/*' -d $t/classes || [ $? = 11 ]; fi
    if [ -d $aar/res ]; then res+=(-S $aar/res); fi
    if [ -s $aar/R.txt ]; then pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/AndroidManifest.xml)); fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
b=$PWD
printf '%s\n' android_merged_manifest=$b/src/main/AndroidManifest.xml android_merged_resources=$b/src/main/res \
    android_merged_assets=$b/src/main/assets android_resource_apk=$b/$t/resources.ap_ \
    android_custom_package=belravan.taojinke > $t/test-classes/com/android/tools/test_config.properties
