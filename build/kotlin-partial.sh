#!/bin/bash
# Compiles the Kotlin files that compile (all Java sources visible), dropping each file kotlinc
# reports an error in and repeating until the rest compiles, into target/kclasses-partial. The
# whole-tree report gives these classes to javac, so that a Java file's errors are its own and not
# those of a Kotlin class that another Kotlin file's error kept from being written. Run it now and
# then (it takes a few minutes); the report uses the last result.
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=target/kpartial; mkdir -p $OUT
[ -f target/kotlinc-cp.txt ] && [ -f target/cp-compile.txt ] || { echo "run build/report.sh once first"; exit 1; }
# a copy of the libraries' classes, so that a generate-sources meanwhile does not pull them away
rm -rf $OUT/lib-classes; cp -r target/classes $OUT/lib-classes
CP="$OUT/lib-classes:$(cat target/cp-compile.txt)"
find src/main/java stubs/java -name '*.java' | sort > $OUT/java.list
find src/main/java stubs/java -name '*.kt' | sort > $OUT/kt.list
rm -f $OUT/failed.* $OUT/kotlinc.*.txt
for round in $(seq 1 20); do
  rm -rf $OUT/classes; mkdir -p $OUT/classes
  for l in kt java; do while read -r f; do [ -e "$f" ] && echo "$f"; done < $OUT/$l.list > $OUT/$l.next; mv $OUT/$l.next $OUT/$l.list; done
  java -Xmx6g -cp "$(cat target/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -Xjvm-default=all -Xnullability-annotations=@android.annotation:warn -Xskip-metadata-version-check -nowarn \
    -cp "$CP" -d $OUT/classes $(cat $OUT/kt.list) $(cat $OUT/java.list) target/generated-sources/r > $OUT/kotlinc.txt 2>&1 && break
  { sed -n 's|^\([^ :]*\.kt\):[0-9]*:[0-9]*: error:.*|\1|p' $OUT/kotlinc.txt
    sed -n 's/^ *class \([^,]*\), unresolved supertypes.*/\1/p' $OUT/kotlinc.txt | while read -r cls; do
      p=${cls//.//}; while [ -n "$p" ]; do
        [ -e "src/main/java/$p.kt" ] && echo "src/main/java/$p.kt" && break
        [ -e "src/main/java/$p.java" ] && echo "src/main/java/$p.java" && break
        [ "${p%/*}" = "$p" ] && break; p=${p%/*}; done; done; } | sort -u > $OUT/failed
  [ -s $OUT/failed ] || { echo "kotlin-partial: kotlinc fails with no file named"; tail -5 $OUT/kotlinc.txt; exit 1; }
  grep -vxFf $OUT/failed $OUT/kt.list > $OUT/kt.next; mv $OUT/kt.next $OUT/kt.list
  grep -vxFf $OUT/failed $OUT/java.list > $OUT/java.next; mv $OUT/java.next $OUT/java.list
  cp $OUT/failed $OUT/failed.$round; cp $OUT/kotlinc.txt $OUT/kotlinc.$round.txt   # what each round dropped, and why
  echo "kotlin-partial: round $round: $(wc -l < $OUT/failed) files dropped, $(wc -l < $OUT/kt.list) left"
done
rm -rf target/kclasses-partial.new; mv $OUT/classes target/kclasses-partial.new
rm -rf target/kclasses-partial; mv target/kclasses-partial.new target/kclasses-partial
echo "kotlin-partial: $(wc -l < $OUT/kt.list) Kotlin files compiled into target/kclasses-partial"
