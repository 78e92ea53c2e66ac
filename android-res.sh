#!/usr/bin/env bash
# Android resource/AAR step, run by exec-maven-plugin in generate-sources
# (after maven-dependency-plugin:copy-dependencies has copied every AAR to target/aar/<scope>/<artifact>-<version>.aar).
#  1. classes.jar (+ libs/*.jar) of compile/runtime AARs -> target/classes, of test AARs -> target/test-classes
#  2. Debian's aapt2: app res + every library res -> R.java for the app and each library package, and a resource APK
set -euo pipefail
BASEDIR=${1:?basedir}; BUILD=${2:?build dir}; FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
AAR=$BUILD/aar
GEN=$BUILD/generated-sources/r
APK=$BUILD/app-res.apk
FLAT=$BUILD/aapt2

command -v aapt2 >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$BUILD/classes" "$FLAT"
rm -rf "$GEN"; mkdir -p "$GEN"

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(pkg_of "$MANIFEST")

libs=()
pkgs=()
for scope in compile runtime test; do
  [ -d "$AAR/$scope" ] || continue
  dest=$BUILD/classes; [ "$scope" = test ] && dest=$BUILD/test-classes
  mkdir -p "$dest"
  for f in "$AAR/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d=${f%.aar}
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$f" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    [ "$scope" = test ] && continue          # test AARs: classes only
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      z=$FLAT/$(basename "$d").zip
      [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
      libs+=("$z")
    fi
    p=$(pkg_of "$d/AndroidManifest.xml")
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -f "$FLAT/app.zip"
aapt2 compile --dir "$BASEDIR/src/main/res" -o "$FLAT/app.zip"

assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

aapt2 link -o "$APK" -I "$FRAMEWORK_RES" --manifest "$MANIFEST" --auto-add-overlay \
  "${libs[@]}" -R "$FLAT/app.zip" "${assets[@]}" \
  --extra-packages "$extra" --java "$GEN"
