#!/usr/bin/env bash
# Starts the app under Robolectric as Android would (MyApplication from the manifest, then the
# launcher HomeActivity), after the host's part: /system/bin/sh present; perl as libperl.so is
# placed by the start class itself. Writes target/start-screen.png and prints the visible texts.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -e /system/bin/sh ] || { mkdir -p /system/bin && ln -s /bin/sh /system/bin/sh; }
mvn -B -q -ntp test-compile exec:exec@start
