#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) from the project folder.
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files, puts their classes on
# the class path (androidx.test's on the test class path only), and makes every R.java and the
# resource APK that Robolectric loads in one aapt call.
# Usage: build/resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
framework="$1"
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  classes="$target/classes"
  case "$name" in androidx.test.*) classes="$target/test-classes" ;; esac
  # slidinguppanel's classes are rewritten to androidx by jarjar in the pom.
  if [ -f "$dir/classes.jar" ] && [ "$name" != com.sothree.slidinguppanel.library ]; then
    unzip -q -o "$dir/classes.jar" -d "$classes"
  fi
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name="..."/> shorthand.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g'
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
