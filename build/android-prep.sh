#!/usr/bin/env bash
# Android resource + AAR step of the Maven build (exec-maven-plugin, phase generate-sources).
#  - installs Debian's aapt + android-framework-res if missing (root only)
#  - unzips the AARs listed by dependency:build-classpath (target/aar-main.txt, target/aar-all.txt)
#  - main-scope AARs: classes.jar (+ libs/*.jar) -> target/classes, res/ -> aapt
#  - test-only AARs (e.g. androidx.test:monitor from Robolectric): classes -> target/test-classes
#  - aapt: R.java for the app and every library package that has resources, plus target/resources.ap_
#  - writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?build dir}; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "[android-prep] installing aapt android-framework-res unzip with apt-get" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq >/dev/null
    apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  else
    echo "[android-prep] missing aapt/unzip/$FRAMEWORK: apt-get install aapt android-framework-res unzip" >&2; exit 1
  fi
fi

AARDIR="$TARGET/aar"; GEN="$TARGET/generated-sources/aapt"
rm -rf "$AARDIR" "$GEN"; mkdir -p "$AARDIR" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

read_list() { local -n out=$1; out=(); local line=""; IFS= read -r line < "$2" || true; IFS=':' read -r -a out <<< "$line"; }
read_list MAIN "$TARGET/aar-main.txt"
read_list ALL "$TARGET/aar-all.txt"

RES_ARGS=(-S "$BASEDIR/src/main/res")   # first -S wins on a clash: app, then libraries in Maven order
PKGS=()
for aar in "${ALL[@]}"; do
  [ -n "$aar" ] || continue
  d="$AARDIR/$(basename "$aar" .aar)"; mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d"
  dest="$TARGET/test-classes"; is_main=0
  for m in "${MAIN[@]}"; do if [ "$m" = "$aar" ]; then dest="$TARGET/classes"; is_main=1; break; fi; done
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  [ "$is_main" = 1 ] || continue
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
  fi
done

ASSETS=(); if [ -d "$BASEDIR/src/main/assets" ]; then ASSETS=(-A "$BASEDIR/src/main/assets"); fi
EXTRA=(); if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" "${EXTRA[@]}" -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$(grep -o 'package="[^"]*"' "$BASEDIR/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
PROPS
echo "[android-prep] ${#MAIN[@]} main + $(( ${#ALL[@]} - ${#MAIN[@]} )) test-only AARs; R.java for app + ${#PKGS[@]} library packages" >&2
