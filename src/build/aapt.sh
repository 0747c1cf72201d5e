#!/bin/bash
# Run by exec-maven-plugin in generate-sources:  aapt.sh <basedir> <build dir> <java.home> <framework-res.apk>
# 1. unpacks each AAR that maven-dependency-plugin copied to target/aar-files (and aar-test-files)
#    into target/aar/<groupId>.<artifactId>/ (plexus-archiver has no 'aar' unarchiver, so unpack-dependencies fails);
# 2. compiles the app's res/ + assets/ plus every AAR's res/ with aapt into target/app-res.apk and
#    R.java for the app package and every AAR package that has resources (R.txt not empty).
#    -S order: app first (wins), then AARs alphabetically. The support 28.0.0 AARs define 5 values twice
#    (appcompat-v7 vs support-compat/media-compat), all with identical values, so the order is harmless.
set -euo pipefail
base=$1
out=$2
jar="$3/bin/jar"
fw=${4:-/usr/share/android-framework-res/framework-res.apk}

for kind in aar aar-test; do
  rm -rf "$out/$kind"
  mkdir -p "$out/$kind"
  for f in "$out/$kind-files"/*.aar; do
    [ -e "$f" ] || continue
    d="$out/$kind/$(basename "$f" .aar)"
    mkdir -p "$d"
    if command -v unzip >/dev/null 2>&1; then
      unzip -q -o "$f" -d "$d"          # fast path
    else
      (cd "$d" && "$jar" xf "$f")       # JDK fallback (about 0.1 s of JVM start per AAR)
    fi
  done
done

res_args=()
pkgs=()
for d in "$out"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$fw" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/app-res.apk"
