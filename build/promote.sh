#!/bin/bash
# Moves into the build every file that compiles: takes the files still out that the last whole-tree
# report (build/report.sh, in target/report or --report DIR) found no error in, takes them off
# build/out-of-build.txt, compiles with Maven, puts back out each file that Kotlin or javac then
# reports errors in (files in the build too), and repeats until the build compiles. It builds in
# target-promote, so that reports running at the same time in target are left alone.
set -uo pipefail
cd "$(dirname "$0")/.."
REPORT=target/report
[ "${1:-}" = --report ] && REPORT=$2
LIST=build/out-of-build.txt
grep -vE '^\s*(#|$)' $LIST | sed 's/\s*#.*//' > target/out.now
sed -n 's|^src/main/java/\([^ ]*\) .*|\1|p; s|^\(stubs/java/[^ ]*\) .*|\1|p' "$REPORT/errors-per-file.txt" | sort -u > target/with-errors
# candidates: out files with no error in the report
# and not the Kotlin files that the last build/kotlin-partial.sh dropped (they need files with errors)
cat target/kpartial/failed.* 2>/dev/null | sed 's|^src/main/java/||' >> target/with-errors
grep -vxFf target/with-errors target/out.now | grep -v '/$' > target/candidates
echo "promote: $(wc -l < target/candidates) candidates"
grep -vxFf target/candidates $LIST > $LIST.tmp && mv $LIST.tmp $LIST
for round in $(seq 1 30); do
  mvn -B -q compile -Dbuild.dir=$PWD/target-promote > target/promote-build.txt 2>&1 && { echo "promote: build compiles (round $round)"; break; }
  # Kotlin: "[ERROR] /abs/src/main/java/x.kt:[l,c] msg"; javac: "[ERROR] /abs/target/src/x.java:[l,c] msg"
  sed -n 's:^\[ERROR\] '"$PWD"'/\(src/main/java\|target-promote/src\|stubs/java\)/\([^:]*\.\(kt\|java\)\)\:.*:\1 \2:p' target/promote-build.txt |
    awk '{ print ($1 == "stubs/java") ? "stubs/java/" $2 : $2 }' > target/failed
  # Kotlin's "Supertypes of the following classes cannot be resolved" names classes: find their files
  sed -n 's/^\[ERROR\] *class \([^,]*\), unresolved supertypes.*/\1/p' target/promote-build.txt | sort -u |
  while read -r cls; do
    p=${cls//.//}
    while [ -n "$p" ]; do
      for f in "$p.java" "$p.kt"; do [ -e "target-promote/src/$f" ] && echo "$f" && break 2; done
      [ "${p%/*}" = "$p" ] && break; p=${p%/*}
    done
  done >> target/failed
  sort -u -o target/failed target/failed
  if [ ! -s target/failed ]; then echo "promote: build fails with no file named:"; tail -30 target/promote-build.txt; exit 1; fi
  cp target/promote-build.txt target/promote-build.$round.txt; cp target/failed target/failed.$round   # each round's errors
  echo "promote: round $round: $(wc -l < target/failed) files put back out"
  cat target/failed >> $LIST
done
echo "promote: $(grep -vcE '^\s*(#|$)' $LIST) entries still out"
