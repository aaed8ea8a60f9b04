#!/bin/sh
# Makes R.java (for the app and for each unpacked AAR package) and the resource APK with Debian's
# aapt, and the test_config.properties through which Robolectric finds them.
set -e
aars="$1"; gen="$2"; apk="$3"
base=$(cd "$(dirname "$0")/.." && pwd)
set --
pkgs=""
# aapt takes a resource from the first -S that holds its name: the support library's twins come
# first, so that its classes find their own layouts and drawables (their attributes are the
# androidx twins', see unpack-aars.sh).
twins=$(cat "$base/build/support-twins.txt")
for p in $(for t in $twins; do echo "$aars/res/$t.package"; done) $(ls "$aars"/res/*.package | grep -v -F "$twins"); do
  [ ! -d "${p%.package}" ] || set -- "$@" -S "${p%.package}"
  pkgs="$pkgs:$(cat "$p")"
done
mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "$@" ${pkgs:+--extra-packages "${pkgs#:}"} \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
conf="$(dirname "$apk")/test-config/com/android/tools"
mkdir -p "$conf"
{
  echo "android_resource_apk=$apk"
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_merged_assets=$base/src/main/assets"
  echo "android_custom_package=com.selvoto.android"
} > "$conf/test_config.properties"
