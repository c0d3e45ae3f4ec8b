#!/bin/sh
# Set-up of the site manager install stand-in (this folder), run once after the build:
#   stubs/btssm-install/setup.sh [java home]
# It links jre/current to a Java installation (default: the one that runs "java" on the PATH) and NodeManagers
# to the launcher's managers, copies the launcher's configuration to cl/CLConf.xml and makes cl/cl.jar, a jar
# whose manifest class path names the built target/launcher-sitebrowser.jar and target/lib/*.jar.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
JDK=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
mkdir -p "$DIR/jre" "$DIR/cl"
ln -sfn "$JDK" "$DIR/jre/current"
ln -sfn ../launcher-home/NodeManagers "$DIR/NodeManagers"
cp "$DIR/../../src/main/resources/conf/CLConf.xml" "$DIR/cl/CLConf.xml"
{
    echo "Class-Path: ../../../target/launcher-sitebrowser.jar"
    for f in "$DIR"/../../target/lib/*.jar; do echo "  ../../../target/lib/$(basename "$f")"; done
} > "$DIR/cl/manifest.txt"
JAR="$DIR/jre/current/bin/jar"
[ -x "$JAR" ] || JAR=jar
"$JAR" cfm "$DIR/cl/cl.jar" "$DIR/cl/manifest.txt"
rm "$DIR/cl/manifest.txt"
chmod +x "$DIR/BTSSiteManager.sh" "$DIR/BTSSiteBrowser.sh"
