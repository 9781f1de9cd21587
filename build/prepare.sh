#!/usr/bin/env bash
# Run by the Maven build in generate-sources (arguments: java.home, the build folder):
# puts the classes of the AARs on the class path, makes R and target/resources.ap_ with Debian's aapt,
# and builds native-lib (src/main/cpp) into target/native.
set -euo pipefail
java_home=$1
t=$2
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/native"

res=() pkgs=()
for aar in "$t"/aar/main/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$t/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
# test-only AARs (androidx.test:monitor, ...)
for aar in "$t"/aar/test/*.aar; do
  if [ ! -f "$t/aar/main/$(basename "$aar")" ]; then
    d=$t/aar-res/test-$(basename "$aar" .aar)
    unzip -q -o "$aar" classes.jar -d "$d"
    unzip -q -o "$d/classes.jar" -d "$t/test-classes"
  fi
done
rm -f "$t/classes/META-INF/MANIFEST.MF" "$t/test-classes/META-INF/MANIFEST.MF"
python3 build/fix-library-res.py "$t"/aar-res/*/res

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$t/native/libnative-lib.so" src/main/cpp/native-lib.c
