#!/bin/sh
# Stand-in for the site manager install's start script (BTSSiteManager.sh -ne <address> -pw <user:password>):
# starts this project's launcher from its working folder stubs/launcher-home with the same parameters.
# Run setup.sh once after the build.
HOME_DIR=$(cd "$(dirname "$0")" && pwd)
cd "$HOME_DIR/../launcher-home" || exit 1
exec "$HOME_DIR/jre/current/bin/java" -cp "$HOME_DIR/cl/cl.jar" com.nokia.em.poseidon.PoseidonStarter \
    -confFile "$HOME_DIR/cl/CLConf.xml" "$@" >> "$HOME_DIR/launcher.log" 2>&1
