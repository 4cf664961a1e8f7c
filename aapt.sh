#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling: puts the classes of the AARs it copied to target/aars
# beside the app's, links the app's and the AARs' resources with Debian's aapt into R (for the app
# and each library package) and a resource apk, and tells Robolectric where these are.
set -eu
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/r
mkdir -p $t/aar $t/r $t/classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_
cat > $t/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=drabetra.com.simadu
END
