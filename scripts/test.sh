#!/usr/bin/env bash
# Builds the app and runs its tests against the park server replacement, started here and stopped after.
cd "$(dirname "$0")/.."
port=${PARK_PORT:-8730}
# The park's day runs within one calendar day (slots, countdowns): the server and the app run in a
# time zone where it is now 13:xx (an afternoon hour, where "hh" and "HH" differ), so a run at any
# hour finds the park open.
offset=$(( 13 - 10#$(date -u +%H) ))
if (( offset > 0 )); then export TZ="Etc/GMT-$offset"; else export TZ="Etc/GMT+$(( -offset ))"; fi
mkdir -p target
java -Dfile.encoding=UTF-8 stubs/server/ParkServer.java "$port" > target/park-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 60); do
    (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break
    sleep 0.5
done
mvn -B -ntp test -Dpark.server=http://127.0.0.1:$port/ "$@"
