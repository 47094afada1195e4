#!/bin/bash
# Developer check: compiles the whole tree with javac into a private temp dir (no Maven), printing errors.
cd "$(dirname "$0")/.."
OUT=$(mktemp -d)
CP=$(cat target/classpath.txt | tr ':' '\n' | grep -v '\.aar$' | tr '\n' ':')$(ls target/aar-jars/*.jar | tr '\n' ':')
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null > $OUT/files
javac -nowarn -encoding UTF-8 -source 8 -target 8 -proc:none -Xmaxerrs 5000 -d $OUT -cp "$CP" @$OUT/files 2>&1 | grep -v '^warning\|^Note' 
rm -rf $OUT
