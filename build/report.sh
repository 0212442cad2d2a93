#!/bin/bash
# Whole-tree report: compiles every source file of src/main/java and stubs/java, in the build or
# not, and prints the errors per file and the totals per part (../shared/parts/*.txt).
#   bash build/report.sh [--part NAME] [--files] [--out DIR]
# --part NAME   print only that part's files; --files  list every file with errors, with its count;
# --out DIR     work folder (default target/report; give each concurrent run its own).
# Kotlin files are analysed by kotlinc with all Java sources visible; Java files are compiled by
# javac against the classes of the last Maven build (target/classes) and all Java sources, going on
# past errors so that each file's count shows. Run `mvn -q compile` (or any build) once before it.
set -uo pipefail
cd "$(dirname "$0")/.."
PART="" LIST=0 OUT=target/report
while [ $# -gt 0 ]; do
  case $1 in --part) PART=$2; shift;; --files) LIST=1;; --out) OUT=$2; shift;; esac; shift
done
PARTS=${PARTS_DIR:-../shared/parts}
mkdir -p "$OUT"
[ -d target/classes ] || mvn -q -B generate-sources >/dev/null
[ -f target/cp-compile.txt ] && [ target/cp-compile.txt -nt pom.xml ] || mvn -q -B dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp-compile.txt >/dev/null
[ -f target/kotlinc-cp.txt ] || mvn -q -B -f build/kotlinc-pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/target/kotlinc-cp.txt >/dev/null
CP="target/classes:$(cat target/cp-compile.txt)"
find src/main/java stubs/java -name '*.java' 2>/dev/null | sort > "$OUT/java.list"
find src/main/java stubs/java -name '*.kt' 2>/dev/null | sort > "$OUT/kt.list"
rm -rf "$OUT/kclasses" "$OUT/jclasses"; mkdir -p "$OUT/kclasses" "$OUT/jclasses"

java -Xmx6g -cp "$(cat target/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -Xjvm-default=all -Xnullability-annotations=@android.annotation:warn -Xskip-metadata-version-check -nowarn -cp "$CP" -d "$OUT/kclasses" \
  $(cat "$OUT/kt.list") $(cat "$OUT/java.list") target/generated-sources/r > "$OUT/kotlinc.txt" 2>&1
javac -nowarn -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -proc:none -encoding UTF-8 \
  -cp "$OUT/kclasses:target/kclasses-partial:$CP" -sourcepath target/generated-sources/r -d "$OUT/jclasses" \
  @"$OUT/java.list" > "$OUT/javac.txt" 2>&1

# errors per file: kotlinc prints "path:line:col: error: msg", javac "path:line: error: msg"
{ sed -n 's|^\([^ :]*\.kt\):[0-9]*:[0-9]*: error:.*|\1|p' "$OUT/kotlinc.txt"
  sed -n 's|^\([^ :]*\.java\):[0-9]*: error:.*|\1|p' "$OUT/javac.txt"; } | sort | uniq -c |
  awk '{print $2" "$1}' > "$OUT/errors-per-file.txt"
awk -v parts="$PARTS" -v only="$PART" -v list=$LIST -v outlist=target/out-of-build.list '
  BEGIN { while ((getline l < outlist) > 0) { if (l ~ /\/$/) odir[l]; else ofile[l] } }
  FNR == NR { err[$1] = $2; next }
  { part = FILENAME; sub(/.*\//, "", part); sub(/\.txt$/, "", part)
    if (only != "" && part != only) next
    f = $0; rel = f; sub(/^src\/main\/java\//, "", rel); out = (rel in ofile)
    for (d in odir) if (index(rel, d) == 1) out = 1
    files[part]++; if (out) outn[part]++
    if (f in err) { bad[part]++; errs[part] += err[f]; if (list) printf "%6d  %s%s\n", err[f], f, out ? "" : "  (in build)" }
    else if (!out) {} else clean[part]++ }
  END { printf "\n%-18s %6s %8s %8s %8s %8s\n", "part", "files", "in-build", "clean", "w/errors", "errors"
    for (p in files) { printf "%-18s %6d %8d %8d %8d %8d\n", p, files[p], files[p]-outn[p], clean[p], bad[p], errs[p]
      T[1]+=files[p]; T[2]+=files[p]-outn[p]; T[3]+=clean[p]; T[4]+=bad[p]; T[5]+=errs[p] }
    printf "%-18s %6d %8d %8d %8d %8d\n", "total", T[1], T[2], T[3], T[4], T[5]
    print "(clean: out of the build but no error of its own; w/errors: files with errors, in the build or not)" }
' "$OUT/errors-per-file.txt" "$PARTS"/*.txt
n_stub=$(grep -c '^stubs/' "$OUT/errors-per-file.txt"); echo "stubs/java files with errors: $n_stub"
