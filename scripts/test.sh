#!/usr/bin/env bash
# Builds the app and runs its tests against the park server replacement, started here and stopped after.
cd "$(dirname "$0")/.."
port=${PARK_PORT:-8730}
mkdir -p target
java -Dfile.encoding=UTF-8 stubs/server/ParkServer.java "$port" > target/park-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 60); do
    (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break
    sleep 0.5
done
mvn -B -ntp test -Dpark.server=http://127.0.0.1:$port/ "$@"
