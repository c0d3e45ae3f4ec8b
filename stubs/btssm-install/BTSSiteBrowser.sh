#!/bin/sh
# Stand-in for the install's site browser start script: starts this project's site browser. The site browser
# takes the folder of the install's Java from the java command below, so that command must stay the first
# place this file names the Java folder or its java program.
HOME_DIR=$(cd "$(dirname "$0")" && pwd)
cd "$HOME_DIR/../.." || exit 1
exec "$HOME_DIR"/jre/current/bin/java -cp "$HOME_DIR/cl/cl.jar" com.nokia.em.poseidon.PoseidonStarter \
    -confFile conf/SBConf.xml -addressList stubs/sites/addresses.txt "$@"
