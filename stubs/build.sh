#!/bin/sh
# Builds the stand-ins for the card's libraries (see README): libmvTopologyBackEnd.so from
# stubs/backend/*.c and the empty libmvTopologyMFCBackend.so. Called by the Maven build:
#   sh stubs/build.sh JAVA_HOME OUTPUT_DIR
set -e
jdk="$1"
out="$2"
here=$(dirname "$0")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
	-o "$out/libmvTopologyBackEnd.so" "$here"/backend/*.c -lpthread
echo "/* Stand-in for the other platform's backend library: empty. */" > "$out/mfc.c"
gcc -shared -fPIC -o "$out/libmvTopologyMFCBackend.so" "$out/mfc.c"
