#!/usr/bin/env bash
# Starts the app the way its host does: the backend stand-in, then Robolectric with the
# launcher activity, then the steps given as arguments, e.g.
#   ./start.sh type:et_phone=13800000001 type:et_password=123456 click:btn_login
# Each screen is printed and saved as a PNG under target/screens.
cd "$(dirname "$0")"
steps=$(printf '%s\n' "$@")
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "-Doa.steps=$steps"
