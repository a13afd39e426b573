#!/usr/bin/env bash
# Starts the app: the park server replacement, then the app under Robolectric (the StartApp class in
# src/test/java) from its splash into the tabs and the Home tab; screenshots go to target/screen-*.png.
cd "$(dirname "$0")/.."
port=${PARK_PORT:-8730}
mkdir -p target
java stubs/server/ParkServer.java "$port" > target/park-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 60); do
    (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break
    sleep 0.5
done
mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dpark.server=http://127.0.0.1:$port/ "$@"
