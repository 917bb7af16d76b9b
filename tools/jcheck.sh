#!/usr/bin/env bash
# Quick compile check of some Java files without Maven (for parallel work on one tree):
#   tools/jcheck.sh FILE.java...
# Compiles them with javac into a private temporary folder, against the dependency jars
# (target/cp.txt), the AAR classes in target/classes, the generated R classes, stubs/ and
# src/main/java as a source path (sources the files need are compiled with them).
# Needs one earlier `mvn generate-sources` and `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$(mktemp -d /tmp/jcheck.XXXXXX)
trap 'rm -rf "$out"' EXIT
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs ${JMAX:-300} -XDshould-stop.ifError=FLOW -d "$out" \
  -cp "$(cat target/cp.txt):target/classes" \
  -sourcepath "stubs:src/main/java:target/generated-sources/r" "$@" 2>&1 | grep -v '^Note:' || true
