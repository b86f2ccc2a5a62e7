#!/bin/bash
# Run by exec-maven-plugin at generate-sources.
# 1. copies src/main/java and stubs/ into target/build-src, less the files that build-excluded.txt names;
# 2. unpacks each AAR that target/aars.txt (dependency:list) names into target/aar/NAME, and its classes.jar
#    (and libs/*.jar) into target/classes, which is on the compile and the test class path;
# 3. compiles src/main/res plus every AAR's res with aapt v1 against API 29 framework-res: R.java for the app,
#    for com.torvibex.core and for each library package (--extra-packages), and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || bash setup.sh   # installs them from Debian (as root)
rm -rf $T/build-src; mkdir -p $T/build-src
cp -a src/main/java/. stubs/. $T/build-src/
rm -rf $T/build-src/robolectric   # stubs/robolectric holds Robolectric shadows: a test source root (pom.xml)
grep -v -e '^#' -e '^\s*$' build-excluded.txt | (cd $T/build-src && xargs -r rm -f --)
rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/aapt $T/aapt-ids/values
dirs=(src/main/res); pkgs=(com.torvibex.core)
for aar in $(grep -o '/.*\.aar$' $T/aars.txt); do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  [ -d "$d/res" ] && dirs+=("$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -f $T/classes/META-INF/MANIFEST.MF
# aapt v1 lacks the <id name="x"/> shorthand (lifecycle 2.5, savedstate 1.2): write it as <item type="id">;
# it takes <attr name="android:x" format="..."/> in a styleable (constraintlayout 2) as a redefinition: drop format
find "${dirs[@]:1}" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:\w+)"#<attr name="\1"#g' -e 's#<attr name="(android:\w+)" format="[^"]*"#<attr name="\1"#g' {} +
# aapt v1 rejects @id/x used before its @+id/x in the same file (aapt2 allows it): declare every @+id up front
{ echo '<resources>'; grep -rhoE '@\+id/\w+' "${dirs[@]}" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/aapt-ids/values/ids.xml
args=(); for r in "${dirs[@]}" $T/aapt-ids; do args+=(-S "$r"); done   # the first -S wins: the app's res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I $FRAMEWORK \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/aapt -F $T/resources.ap_
