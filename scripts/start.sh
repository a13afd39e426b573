#!/usr/bin/env bash
# Starts the app: the park server replacement, then the app under Robolectric (the StartApp class in
# src/test/java) from its splash into the tabs and the Home tab; screenshots go to target/screen-*.png.
exec bash "$(dirname "$0")/test.sh" -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
