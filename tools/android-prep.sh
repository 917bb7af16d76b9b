#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources):
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar/{main,test}/*.aar,
#     and put its classes.jar (+ libs/*.jar) classes into target/classes or target/test-classes;
#  2. run aapt: R.java for the app package, for every AAR's package and for EXTRA packages,
#     plus the resources apk that Robolectric loads (target/android/resources.ap_).
# The old support-library AARs (android.support.*, android.arch.*) give classes and an R package,
# not resources: their res/ repeats the AndroidX resources under the same names.
# Usage: android-prep.sh <basedir> <target-dir> <extra-packages, colon-separated>
set -euo pipefail
BASE=$1; TARGET=$2; EXTRA=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # <dir with *.aar> <classes output dir> [dir whose AARs are skipped: already unpacked]
  local dir=$1 classes=$2 skip=${3:-} aar name
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    [ -n "$skip" ] && [ -e "$skip/$(basename "$aar")" ] && continue
    name=${aar%.aar}
    rm -rf "$name"; mkdir -p "$name"
    unzip -q -o "$aar" -d "$name"
    [ -f "$name/classes.jar" ] && unzip -q -o "$name/classes.jar" -d "$classes"
    # aapt 1 knows no <id name="x"/> (aapt2 syntax, used by lifecycle/savedstate AARs): rewrite it;
    # nor android:lStar (API 31, in core 1.9's ColorStateListItem), which framework-res 29 lacks: drop it
    if [ -d "$name/res" ]; then
      find "$name/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    fi
    for j in "$name"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$classes"; done
  done
  return 0
}
unpack "$TARGET/aar/main" "$TARGET/classes"
# the test copy holds the main AARs too: their classes stay in target/classes only, where stubs/ may replace some
unpack "$TARGET/aar/test" "$TARGET/test-classes" "$TARGET/aar/main"

GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT"
args=(-S "$BASE/src/main/res")
pkgs=$EXTRA
for d in "$TARGET"/aar/main/*/; do
  p=
  [ -f "$d/AndroidManifest.xml" ] && p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
  case "$p" in android.support.*|android.arch.*) continue ;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "${d%/}/res")
done
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
pkgs=$(tr ':' '\n' <<<"$pkgs" | sed '/^$/d' | sort -u | paste -sd: -)

cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}"
  -J "$GEN" --extra-packages "$pkgs" -F "$OUT/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${cmd[@]}"
