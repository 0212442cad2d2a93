#!/bin/bash
# Quick check while mending: compiles the given files and prints the errors in those files only.
# Java files: javac, the other sources read from src/main/java and stubs/java, the Kotlin classes
# from the last build/kotlin-partial.sh (a Kotlin class that did not compile then is unknown to it).
# Kotlin files: kotlinc on every source, as the whole-tree report runs it (about a minute).
#   bash build/check.sh FILE...
set -uo pipefail
cd "$(dirname "$0")/.."
[ -f target/cp-compile.txt ] && [ -f target/kotlinc-cp.txt ] || { echo "run build/report.sh once first"; exit 1; }
OUT=$(mktemp -d)
CP="target/kclasses-partial:target/classes:$(cat target/cp-compile.txt)"
JAVA=$(printf '%s\n' "$@" | grep '\.java$'); KT=$(printf '%s\n' "$@" | grep '\.kt$')
if [ -n "$JAVA" ]; then
  javac -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -proc:none -encoding UTF-8 -implicit:none \
    -J-Xmx2g -cp "$CP" -sourcepath src/main/java:stubs/java:target/generated-sources/r -d "$OUT" $JAVA > "$OUT/log.txt" 2>&1
fi
if [ -n "$KT" ]; then
  # kotlinc reads every Kotlin and Java source (as the whole-tree report does); two at a time
  exec 9>/tmp/check-kotlinc.1.lock; flock -n 9 || { exec 9>/tmp/check-kotlinc.2.lock; flock -n 9 || flock 9; }
  java -Xmx6g -cp "$(cat target/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -Xjvm-default=all -Xnullability-annotations=@android.annotation:warn \
    -Xskip-metadata-version-check -nowarn -cp "target/classes:$(cat target/cp-compile.txt)" -d "$OUT/k" \
    $(find src/main/java stubs/java -name '*.kt' -o -name '*.java') target/generated-sources/r >> "$OUT/log.txt" 2>&1
  exec 9>&-
fi
pat=$(printf '%s\n' "$@" | sed 's/[.]/[.]/g' | paste -sd'|')
grep -E -A2 "^($pat):[0-9]+(:[0-9]+)?: error" "$OUT/log.txt"
echo "check: $(grep -cE "^($pat):[0-9]+(:[0-9]+)?: error" "$OUT/log.txt") errors in the given files"
rm -rf "$OUT"
