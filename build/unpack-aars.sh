#!/bin/sh
# Unpacks the AARs that "mvn -Paars initialize" copied into $1/dl: every classes.jar (and plain
# jar) is merged into $1/android-libs.jar, the one class-path entry of the build for them; each
# AAR's res/ is kept in $1/res/<name> with its package in $1/res/<name>.package, for aapt.
set -e
aars="$1"
rm -rf "$aars/classes" "$aars/res" "$aars/tmp"
mkdir -p "$aars/classes" "$aars/res" "$aars/tmp"
# unzip exits 11 when an archive has nothing to exclude
classes() { unzip -q -o "$1" -d "$aars/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
for f in "$aars"/dl/*; do
  name=$(basename "$f")
  name=${name%.*}
  case "$f" in
    *.aar)
      rm -rf "$aars/tmp/x" && mkdir -p "$aars/tmp/x"
      unzip -q -o "$f" -d "$aars/tmp/x"
      [ ! -f "$aars/tmp/x/classes.jar" ] || classes "$aars/tmp/x/classes.jar"
      for j in "$aars"/tmp/x/libs/*.jar; do
        [ ! -f "$j" ] || classes "$j"
      done
      if [ -d "$aars/tmp/x/res" ] && [ -n "$(ls -A "$aars/tmp/x/res")" ]; then
        # aapt links against Debian's framework-res (API 29): folders for API 30 and up name
        # attributes it does not know, so they are left out
        rm -rf "$aars"/tmp/x/res/*-v3[0-9]*
        # AAPT2-built AARs write <id name=".."/>, which aapt reads only as <item type="id" ..>
        # and android:lStar (API 31) is unknown to it: a local attribute "android_lStar" gives R the
        # same field name, ColorStateListItem_android_lStar, with nothing set on it
        find "$aars/tmp/x/res" -name '*.xml' -path '*/values*' -exec sed -i \
          -e 's/<id name=/<item type="id" name=/g' \
          -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
        mv "$aars/tmp/x/res" "$aars/res/$name"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/tmp/x/AndroidManifest.xml" | head -n 1 > "$aars/res/$name.package"
      fi
      ;;
    *.jar)
      classes "$f"
      ;;
  esac
done
# The support library's attributes and styleables stand again, under the same names, in their
# androidx twins, some with other formats: only the twin's are linked (aapt takes the first -S
# that holds a name, and androidx sorts first), while the support library's other resources stay
# for the names that androidx renamed.
for twin in $(cat "$(dirname "$0")/support-twins.txt"); do
  find "$aars/res/$twin" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
    's|<declare-styleable\b.*?</declare-styleable>||gs; s|<attr\b[^>]*/>||g; s|<attr\b[^>]*>.*?</attr>||gs' {} +
done
rm -f "$aars/android-libs.jar"
(cd "$aars/classes" && jar cf "$aars/android-libs.jar" .)
rm -rf "$aars/tmp"
