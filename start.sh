#!/usr/bin/env bash
# Starts the app the way its host does: the backend stand-in, then Robolectric with the
# launcher activity, then the steps given as arguments, e.g.
#   ./start.sh type:et_phone=13800000001 type:et_password=123456 click:btn_login
# Each screen is printed and saved as a PNG under target/screens.
# Arguments -Dname=value are settings for the run (surefire hands them to the app's JVM),
# e.g. -Doa.picture_files=/tmp/a.png
cd "$(dirname "$0")"
steps=
opts=()
for arg in "$@"; do
    case "$arg" in
        -D*) opts+=("$arg") ;;
        *) steps+="$arg"$'\n' ;;
    esac
done
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "${opts[@]}" "-Doa.steps=$steps"
