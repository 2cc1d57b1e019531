#!/bin/bash
# Build step (run by maven-antrun in generate-sources): unpacks the AARs that Maven copied into
# target/aar, puts their classes on the main or test class path, and runs aapt over the app's
# resources plus every AAR's res/, making R.java and the resources apk that Robolectric loads.
set -e
T=$1; FW=$2
A=$T/aar
mkdir -p "$A/x" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/assets"
res=(-S src/main/res); pk=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for f in "$A/$kind"/*.aar; do
    [ -e "$f" ] || continue
    [ $kind = test ] && [ -e "$A/main/$(basename "$f")" ] && continue
    d=$A/x/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$out"; done
    if [ $kind = main ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
      fi
    fi
  done
done
assets=$T/assets; [ -d src/main/assets ] && assets=src/main/assets
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A "$assets" \
  -I "$FW" -J "$T/generated-sources/aapt" --extra-packages "$extra" -F "$T/resources.ap_"
# aapt also writes Manifest.java from the manifest's permissions; the project keeps its own copy.
find "$T/generated-sources/aapt" -name Manifest.java -delete
