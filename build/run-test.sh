#!/bin/bash
# Runs test sources against the app classes of the last Maven build in target/ (after `mvn -B
# test-compile` or a test run), without Maven: compiles the given test files into a private
# folder and runs them with JUnit under Robolectric, as Surefire would (same system properties).
#   bash build/run-test.sh src/test/java/.../XTest.kt [more test files; helpers first is fine]
set -uo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}   # the Maven build folder whose classes are used
[ -d $T/classes/com/veldanix ] || { echo "run a Maven build first (mvn -B test-compile)"; exit 1; }
[ -f target/cp-test.txt ] && [ target/cp-test.txt -nt pom.xml ] || mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp-test.txt >/dev/null
[ -f target/kotlinc-cp.txt ] || mvn -q -B -f build/kotlinc-pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/target/kotlinc-cp.txt >/dev/null
OUT=$(mktemp -d); mkdir -p "$OUT/classes"
CP="$T/classes:$(cat target/cp-test.txt)"
KT=$(printf '%s\n' "$@" | grep '\.kt$'); JAVA=$(printf '%s\n' "$@" | grep '\.java$')
if [ -n "$KT" ]; then
  java -Xmx3g -cp "$(cat target/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
    -jvm-target 17 -Xjvm-default=all -Xskip-metadata-version-check -nowarn -cp "$CP" -d "$OUT/classes" $KT $JAVA || exit 1
fi
if [ -n "$JAVA" ]; then
  javac -nowarn -proc:none -encoding UTF-8 -cp "$OUT/classes:$CP" -d "$OUT/classes" $JAVA || exit 1
fi
# the given files whose name ends in Test (or StartApp) are the ones run
classes=$(printf '%s\n' "$@" | grep -E '(Test|StartApp)\.(kt|java)$' | sed -E 's#^src/test/java/##; s#\.(kt|java)$##; s#/#.#g')
java -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.offline=true \
  -Drobolectric.dependency.dir=$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2 \
  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=9 -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=9 \
  -cp "$OUT/classes:src/test/resources:$CP" org.junit.runner.JUnitCore $classes
rc=$?; rm -rf "$OUT"; exit $rc
