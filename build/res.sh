#!/bin/bash
# Quick resource check while mending: runs aapt on src/main/res with the AARs' res (as
# build/prepare.sh does, from the last build's target/aar) and, when it links, refreshes the R
# classes in target/generated-sources/r that build/check.sh reads. Prints aapt's errors otherwise.
set -uo pipefail
cd "$(dirname "$0")/.."
T=target; FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
resdirs=() packages=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
OUT=$(mktemp -d)
if aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res -A src/main/assets "${resdirs[@]}" -I "$FRAMEWORK" -J "$OUT" --extra-packages "$extra" > "$OUT.log" 2>&1; then
  cp -r "$OUT"/. $T/generated-sources/r/ && echo "res: aapt links; R refreshed"
else grep -v 'nothing matches overlay\|^\s*$' "$OUT.log" | head -40; echo "res: aapt failed"; fi
rm -rf "$OUT" "$OUT.log"
