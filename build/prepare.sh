#!/bin/bash
# Runs in Maven's generate-sources phase (pom.xml) from the project's folder:
#  1. target/src: links to every source file of src/main/java and stubs/java except those that
#     build/out-of-build.txt names (a line is a path under src/main/java or stubs/java, or a folder
#     ending in /; # starts a comment), so Kotlin and javac compile the same set;
#  2. the classes of each AAR that Maven copied into target/aar-files go into target/classes;
#  3. aapt packages src/main/res and src/main/assets with the AARs' res against Debian's
#     framework-res.apk: R for the app and each library in target/generated-sources/r, the
#     resource apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath --relative-to=. "${1:-target}")   # the build folder (pom.xml passes it)
mkdir -p $T && exec 9>$T/.prepare.lock && flock 9   # one run at a time (builds and reports overlap)
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# 1. sources in the build
rm -rf $T/src && mkdir -p $T/src
grep -vE '^\s*(#|$)' build/out-of-build.txt | sed 's/\s*#.*//; s/\s*$//' | sort -u > $T/out-of-build.list || true
for root in src/main/java stubs/java; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort |
  awk -v list=$T/out-of-build.list 'BEGIN { while ((getline l < list) > 0) { if (l ~ /\/$/) dirs[l]; else files[l] } }
    { if ($0 in files) next; for (d in dirs) if (index($0, d) == 1) next; print }' |
  while IFS= read -r f; do
    mkdir -p "$T/src/$(dirname "$f")"
    ln -sf "$PWD/$root/$f" "$T/src/$f"
  done
done

# 2. the AARs' classes (Maven copies the AARs to target/aar-files)
mkdir -p $T/aar
for aar in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  [ "$d" -nt "$aar" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  python3 build/fix-aar-res.py "$d"
  touch "$d"
done
# the build starts from no compiled class: a class of a file now out of the build must not linger
rm -rf $T/classes $T/kotlin-classes && mkdir -p $T/classes
for jar in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  unzip -qo "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || [ $? = 11 ]   # 11: no META-INF to leave out
  unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true  # Kotlin top-level functions
done

# 3. resources
mkdir -p $T/generated-sources/r
resdirs=() packages=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${resdirs[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.veldanix.wikilocandroid
PROPS
