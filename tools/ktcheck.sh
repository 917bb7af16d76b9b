#!/usr/bin/env bash
# Quick compile check of some Kotlin files without Maven (for parallel work on one tree):
#   tools/ktcheck.sh FILE.kt...
# Runs the Kotlin compiler from the local Maven repository into a temporary folder, against the
# dependency jars (target/cp.txt), the AAR classes in target/classes, and the Java sources of
# src/main/java, stubs/ and the generated R as Java source roots. Kotlin files that the given ones
# use must be given too.
set -euo pipefail
cd "$(dirname "$0")/.."
M=${M2_REPO:-$HOME/.m2/repository}
K=$M/org/jetbrains/kotlin
kc="$K/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar:$K/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar:$K/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar:$K/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar:$(ls $K/kotlin-reflect/*/kotlin-reflect-*.jar | tail -1):$M/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$(ls $M/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar | head -1):$M/org/jetbrains/annotations/13.0/annotations-13.0.jar"
out=$(mktemp -d /tmp/ktcheck.XXXXXX)
trap 'rm -rf "$out"' EXIT
java -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
  -Xnullability-annotations=@android.annotation:warn \
  -Xjava-source-roots=src/main/java,stubs,target/generated-sources/r \
  -cp "$(cat target/cp.txt):target/classes" -d "$out" "$@" 2>&1 || true
