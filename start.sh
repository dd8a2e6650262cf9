#!/usr/bin/env bash
# Starts the program: the stand-in servers from stubs/, then MainActivity under Robolectric, following the
# steps given on the command line; after each step it prints the screen's text and writes a PNG.
# The stand-ins (stubs/standin) start inside the program's JVM (ProgramRunner, through ProgramTest, calls StandIns.start()) on
# 127.0.0.1:443 and :80; pom.xml's surefire argLine gives that JVM the hosts file and the trust store.
#   ./start.sh [--phone] [--out DIR] [STEP ...]
#   STEP: "click TEXT" | "click TEXT #N" | "press TEXT" | "hold TEXT" | "tap TEXT" | "key DPAD_DOWN" | "type TEXT" | "scroll PIXELS" | "wait MS" | "back"
#         | "restart" | "approve"
set -euo pipefail
cd "$(dirname "$0")"
PHONE=false; OUT=target/run; STEPS=()
while [ $# -gt 0 ]; do
  case "$1" in
    --phone) PHONE=true ;;
    --out) OUT=$2; shift ;;
    *) STEPS+=("$1") ;;
  esac
  shift
done
mkdir -p target "$OUT"
printf '%s\n' "${STEPS[@]+"${STEPS[@]}"}" > target/run-steps.txt
mvn -B -q test-compile
mvn -B -q surefire:test -Dtest=ProgramRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Drun.phone="$PHONE" -Drun.out="$(cd "$OUT" && pwd)" -Drun.steps="$PWD/target/run-steps.txt" -DtrimStackTrace=false \
  -Dsurefire.reportFormat=plain -DredirectTestOutputToFile=false
echo "stand-in servers' request log: target/standin/requests.log"
